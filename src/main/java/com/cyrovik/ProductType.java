/*
 * Constant names matter here, because WidgetIntentFactory.getProductType looks a constant up by
 * the application type's name, so renaming a constant breaks that lookup.
 */
package com.cyrovik;

/**
 * The products; a product's id is its ordinal. The same editions, in the same order, as
 * ICyroVikLibApplication.CyroVikApplicationType.
 */
public enum ProductType {
    LIGHT,
    CYROVIK_KEY,
    GOOGLE_SHAREWARE,
    GOOGLE_LIFE_LICENSE,
    NO_LICENSE,
    HUAWEI_SHAREWARE,
    FUZZING
}
