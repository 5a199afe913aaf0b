package com.obnonex.report;

/**
 * Readies a text (often a JSON document) to be one value of a record: records are stored one a line,
 * so line breaks become spaces; null becomes "".
 */
final class JsonStringFormat {

    private JsonStringFormat() {
    }

    static String format(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("\r\n", " ").replace('\r', ' ').replace('\n', ' ');
    }
}
