/*
 * Carries a single integer isOverlapping value and, not being a data class, gets no generated
 * equality.
 */
package com.telnerex.dalrebex.vehicle.entity

class Overlapping(var isOverlapping: Int)
