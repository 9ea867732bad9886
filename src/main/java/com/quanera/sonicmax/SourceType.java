/*
 * Names three audio source kinds, each with a fixed integer code, 1 to 3.
 */
package com.quanera.sonicmax;

enum SourceType {
    SOURCE_FILE_ASSET(1),
    SOURCE_FILE_PATH(2),
    SOURCE_FILE_URI(3);

    private final int value;

    SourceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
