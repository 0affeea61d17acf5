// Stand-in for the colour-picker library's ColorPickerView, which no registry here serves.
// Only the wheel type that TextArtFragment names; the stand-in shows no wheel.
package com.flask.colorpicker;

public class ColorPickerView {

    public enum WHEEL_TYPE {
        /**
         * Only FLOWER exists here; the library's enum also has CIRCLE.
         */
        FLOWER
    }
}
