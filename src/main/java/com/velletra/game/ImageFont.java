/*
 * Loads the glyph sheet and parses the .fnt text into a table of glyphs keyed by character, plus
 * the line height, all in the constructor. wrap and write only read that state. width measures a
 * line from the same advances that write uses to move its pen, so wrapped lines and centred lines
 * agree with what is drawn. Characters that have no glyph in the table are skipped everywhere:
 * they add no width, draw nothing and do not move the pen.
 */
package com.velletra.game;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A bitmap font: the glyphs are cut from one sheet, as the BMFont text file (.fnt) describes
 * them.
 */
public class ImageFont {

    /**
     * Where one character sits on the sheet, its offsets from the pen position when drawn, and how
     * far the pen moves after it.
     */
    private static class Glyph {
        Rect source;
        int xOffset;
        int yOffset;
        int xAdvance;
    }

    private final Bitmap sheet;
    private final Map<Character, Glyph> glyphs = new HashMap<Character, Glyph>();
    private final int outline;
    /**
     * Reused for every glyph that write draws, so drawing allocates no Rect per character.
     */
    private final Rect target = new Rect();
    private int lineHeight;

    /**
     * @param outline extra pixels between glyphs
     */
    public ImageFont(Context context, Resources resources, int fontBitmapId, int fntId, int outline) {
        BitmapFactory.Options ops = new BitmapFactory.Options();
        // Keeps the sheet at its pixel size; density scaling would otherwise move the glyphs away
        // from the coordinates the .fnt file gives.
        ops.inScaled = false;
        this.sheet = BitmapFactory.decodeResource(resources, fontBitmapId, ops);
        this.outline = outline;

        try (BufferedReader reader = new BufferedReader(new InputStreamReader(resources.openRawResource(fntId)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                Map<String, Integer> values = new HashMap<String, Integer>();
                // Keeps only key=value tokens whose value is a plain integer, so a line like "char
                // id=65 x=2 y=0" gives id 65, x 2, y 0, while the leading word and quoted values
                // are dropped.
                for (String pair : line.trim().split("\\s+")) {
                    String[] keyValue = pair.split("=");
                    if (keyValue.length == 2 && keyValue[1].matches("-?\\d+")) {
                        values.put(keyValue[0], Integer.valueOf(keyValue[1]));
                    }
                }
                if (line.startsWith("common ")) {
                    // Unboxing a key the line lacks throws NullPointerException, so every common
                    // and char line must carry the keys read here.
                    lineHeight = values.get("lineHeight");
                } else if (line.startsWith("char ")) {
                    Glyph glyph = new Glyph();
                    int x = values.get("x");
                    int y = values.get("y");
                    glyph.source = new Rect(x, y, x + values.get("width"), y + values.get("height"));
                    glyph.xOffset = values.get("xoffset");
                    glyph.yOffset = values.get("yoffset");
                    glyph.xAdvance = values.get("xadvance");
                    // Keyed by the id as a char, which is what charAt gives in width and write.
                    glyphs.put((char) values.get("id").intValue(), glyph);
                }
            }
        } catch (IOException e) {
            // A read failure becomes unchecked, so the constructor declares no exception.
            throw new IllegalStateException("Cannot read the font " + fntId, e);
        }
    }

    /**
     * Sums advance plus outline for each known glyph: advances 10 and 12 with outline 2 give 26.
     */
    private int width(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            Glyph glyph = glyphs.get(text.charAt(i));
            if (glyph != null) {
                width += glyph.xAdvance + outline;
            }
        }
        return width;
    }

    /**
     * Breaks the text at spaces into lines no wider than maxWidth; a longer word stands alone.
     */
    public String[] wrap(String text, int maxWidth) {
        List<String> lines = new ArrayList<String>();
        String current = null;
        // Splitting an empty or blank text still yields one empty word, so the result is then a
        // single empty line.
        for (String word : text.trim().split(" +")) {
            if (current == null) {
                current = word;
            } else if (width(current + " " + word) <= maxWidth) {
                current = current + " " + word;
            } else {
                lines.add(current);
                current = word;
            }
        }
        if (current != null) {
            lines.add(current);
        }
        return lines.toArray(new String[lines.size()]);
    }

    /**
     * @param lineSpacing the step from line to line, in percent of the line height
     * @param hAlign 0 centres each line on x, anything else puts its left edge there
     * @param vAlign 0 centres the lines on y, anything else puts their top there
     */
    public void write(Canvas canvas, String[] lines, int x, int y, int lineSpacing, int hAlign, int vAlign) {
        // Integer math: line height 40 and spacing 120 give a step of 48.
        int step = lineHeight * lineSpacing / 100;
        // Centring lifts the block by half its height: three lines with step 48 at y 400 start at
        // 328.
        int top = vAlign == 0 ? y - step * lines.length / 2 : y;
        for (String line : lines) {
            // Each line is centred on its own, using the same width that wrap measured.
            int left = hAlign == 0 ? x - width(line) / 2 : x;
            for (int i = 0; i < line.length(); i++) {
                Glyph glyph = glyphs.get(line.charAt(i));
                if (glyph == null) {
                    continue;
                }
                // The target keeps the source size, so glyphs are copied unscaled, shifted by
                // their offsets from the pen.
                target.set(left + glyph.xOffset, top + glyph.yOffset,
                        left + glyph.xOffset + glyph.source.width(), top + glyph.yOffset + glyph.source.height());
                canvas.drawBitmap(sheet, glyph.source, target, null);
                // Kept in step with width, so a centred line ends where width said it would.
                left += glyph.xAdvance + outline;
            }
            top += step;
        }
    }
}
