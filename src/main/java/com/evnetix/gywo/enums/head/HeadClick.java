/*
 * Three constants naming header click targets: LEFT, SEARCH and RIGHT.
 */
package com.evnetix.gywo.enums.head;

public enum HeadClick {
    LEFT, SEARCH, RIGHT
}
