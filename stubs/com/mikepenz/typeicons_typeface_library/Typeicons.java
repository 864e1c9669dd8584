/*
 * STAND-IN for com.mikepenz.typeicons_typeface_library.Typeicons (typeicons-typeface, not served), written
 * for this build: an iconics-core 3.0.4 ITypeface with the icon the app uses. Its font,
 * assets/fonts/typeicons.ttf, is a copy of DejaVu Sans Mono (the real icon font is not available), so
 * typ_business_card maps to a glyph that font has (U+2709, an envelope).
 */
package com.mikepenz.typeicons_typeface_library;

import android.content.Context;
import android.graphics.Typeface;

import com.mikepenz.iconics.typeface.IIcon;
import com.mikepenz.iconics.typeface.ITypeface;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;

public class Typeicons implements ITypeface {

    private static final String TTF_FILE = "typeicons.ttf";
    private static Typeface typeface = null;
    private static HashMap<String, Character> chars;

    @Override
    public IIcon getIcon(String key) {
        return Icon.valueOf(key);
    }

    @Override
    public HashMap<String, Character> getCharacters() {
        if (chars == null) {
            HashMap<String, Character> map = new HashMap<>();
            for (Icon icon : Icon.values()) {
                map.put(icon.name(), icon.character);
            }
            chars = map;
        }
        return chars;
    }

    @Override
    public String getMappingPrefix() {
        return "typ";
    }

    @Override
    public String getFontName() {
        return "Typeicons";
    }

    @Override
    public String getVersion() {
        return "stand-in";
    }

    @Override
    public int getIconCount() {
        return getCharacters().size();
    }

    @Override
    public Collection<String> getIcons() {
        Collection<String> icons = new LinkedList<>();
        for (Icon icon : Icon.values()) {
            icons.add(icon.name());
        }
        return icons;
    }

    @Override
    public String getAuthor() {
        return "";
    }

    @Override
    public String getUrl() {
        return "";
    }

    @Override
    public String getDescription() {
        return "Stand-in for the Typeicons icon font";
    }

    @Override
    public String getLicense() {
        return "";
    }

    @Override
    public String getLicenseUrl() {
        return "";
    }

    @Override
    public Typeface getTypeface(Context context) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + TTF_FILE);
        }
        return typeface;
    }

    public enum Icon implements IIcon {
        typ_business_card('\u2709');

        char character;

        Icon(char character) {
            this.character = character;
        }

        public String getFormattedName() {
            return "{" + name() + "}";
        }

        public char getCharacter() {
            return character;
        }

        public String getName() {
            return name();
        }

        private static ITypeface typeface;

        public ITypeface getTypeface() {
            if (typeface == null) {
                typeface = new Typeicons();
            }
            return typeface;
        }
    }
}
