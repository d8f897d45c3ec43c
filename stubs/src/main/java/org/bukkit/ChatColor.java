package org.bukkit;

/**
 * Stand-in for Bukkit 1.12.2's ChatColor: each colour prints as the section sign and its code.
 */
public enum ChatColor {
	/**
	 * Only some of Bukkit's colours exist here.
	 */
	AQUA('b'), RED('c'), GRAY('7'), DARK_GRAY('8'), BOLD('l'), GOLD('6'), BLUE('9'), RESET('r'), GREEN('a'),
	YELLOW('e'), LIGHT_PURPLE('d'), STRIKETHROUGH('m'), MAGIC('k');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "§" + code;
	}

	public static String stripColor(String text) {
		return text == null ? null : text.replaceAll("(?i)§[0-9a-fk-or]", "");
	}
}
