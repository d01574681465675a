/*
 * Formats colours as uppercase "#RRGGBB" strings, from three channel values or from one packed
 * int.
 */
package com.torrarel.appbase.Utilities;

    public class utils {
        public static String toHex(int R,int G,int B) {
            return "#"+toBrowserHexValue(R)+toBrowserHexValue(G)+toBrowserHexValue(B);
        }

        public static String toHex(int rgb) {
            // The mask drops alpha bits, so 0xFF102030 gives "#102030".
            return String.format("#%06X", 0xFFFFFF & rgb);
        }

        /**
         * Keeps only the low 8 bits and pads to two digits: 10 gives "0A", 300 gives "2C".
         */
        private static String toBrowserHexValue(int number) {
            StringBuilder builder = new StringBuilder(Integer.toHexString(number & 0xff));
            while (builder.length() < 2) {
                builder.insert(0, "0");
            }
            return builder.toString().toUpperCase();
        }
    }
