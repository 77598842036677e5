/*
 * Constant design codes; MOCK_DEFAULT is an alias of MOCK_SIMPLE.
 */
package com.landelio;

public interface MCQDesign {
    int MOCK_SIMPLE = 7;
    int MOCK_DEFAULT = MOCK_SIMPLE;
    int MOCK_ENGLISH_VOCUB = 191;
    int MOCK_HEADER = 1009;

}
