package com.midanix.animation;

/**
 * Start and end value of one animated property.
 */
class Range {

    float from;
    float to;
}
