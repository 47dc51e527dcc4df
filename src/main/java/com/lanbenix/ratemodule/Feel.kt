package com.lanbenix.ratemodule

/**
 * The rating picked on the first page; SecondFragment shows the matching text and button.
 */
enum class Feel {
    BAD, GOOD, EXCELLENT
}
