/* Stand-in for the Bukkit API, not the real one. */
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
	GOLD('6'), YELLOW('e'), RED('c');

	private static final char COLOR_CHAR = '\u00A7';
	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "" + COLOR_CHAR + code;
	}

	/** Turns each altColorChar followed by a colour or format code (0-9, a-f, k-o, r) into a chat colour. */
	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		Pattern codes = Pattern.compile(Pattern.quote(String.valueOf(altColorChar)) + "([0-9a-fk-or])", Pattern.CASE_INSENSITIVE);
		return codes.matcher(textToTranslate).replaceAll(m -> COLOR_CHAR + m.group(1).toLowerCase());
	}
}
