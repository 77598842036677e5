/*
 * Holds the chosen screen design code, starting at MCQDesign.MOCK_DEFAULT; setDesign returns the
 * theme for chaining.
 */
package com.landelio;

public class MCQTheme {

    private int design = MCQDesign.MOCK_DEFAULT;

    public int getDesign() {
        return design;
    }

    public MCQTheme setDesign(int design) {
        this.design = design;
        return this;
    }
}
