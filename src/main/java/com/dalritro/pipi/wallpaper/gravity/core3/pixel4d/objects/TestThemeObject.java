/*
 * A fixed ThemesListObject that fills every inherited field with constant values, marking it as
 * installed, free and 4D in its front and middle layers.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects;

import unnamed.StringDecoder;

public class TestThemeObject extends ThemesListObject {
    public TestThemeObject() {
        backIs4D = false;
        category = 9;
        frontIs4D = true;
        idx = 2122;
        includedFront = true;
        includedMiddle = true;
        keywords = StringDecoder.decode("");
        mVersion = 1;
        middleIs4D = true;
        payed = false;
        status = Status.INSTALLED;
        themeFile = StringDecoder.decode("");
        themeInfo = StringDecoder.decode("");
        themeName = StringDecoder.decode("");
        tokensCost = 0;
        // Set from the clock at construction, so each instance gets a different upload time.
        uploaded = System.currentTimeMillis();
    }
}
