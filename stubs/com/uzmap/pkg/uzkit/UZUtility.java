/*
 * Stand-in for the APICloud engine's UZUtility: CSS colours and pixels, and files as streams.
 */
package com.uzmap.pkg.uzkit;

import android.graphics.Color;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class UZUtility {

	/** #rgb, #rrggbb, #aarrggbb, rgb(r, g, b) and rgba(r, g, b, a); 0 (transparent) for anything else. */
	public static int parseCssColor(String color) {
		String c = color.trim().toLowerCase();
		try {
			if (c.startsWith("#") && c.length() == 4) {
				return Color.rgb(hex(c, 1) * 17, hex(c, 2) * 17, hex(c, 3) * 17);
			}
			if (c.startsWith("#") && (c.length() == 7 || c.length() == 9)) {
				return (int) Long.parseLong((c.length() == 7 ? "ff" : "") + c.substring(1), 16);
			}
			if (c.startsWith("rgb") && c.endsWith(")")) {
				String[] parts = c.substring(c.indexOf('(') + 1, c.length() - 1).split(",");
				float alpha = parts.length == 4 ? Float.parseFloat(parts[3].trim()) : 1f;
				return Color.argb(Math.round(alpha * 255), Integer.parseInt(parts[0].trim()),
						Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return 0;
	}

	private static int hex(String s, int index) {
		return Character.digit(s.charAt(index), 16);
	}

	/** "120" or "120px" is 120; 0 for anything else. */
	public static int parseCssPixel(String pixel) {
		String p = pixel.trim();
		if (p.endsWith("px")) {
			p = p.substring(0, p.length() - 2);
		}
		try {
			return Math.round(Float.parseFloat(p));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static InputStream guessInputStream(String path) throws IOException {
		return new FileInputStream(path);
	}
}
