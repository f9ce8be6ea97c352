/*
 * Lombok value holder for a date as separate year, month and day integers, built empty or with all
 * three.
 */
package com.teltavan.futuresapp.model.common;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class CommonDateModel {
    private int year;
    private int month;
    private int day;
}
