/*
 * Static checks for form input: an email against Android's EMAIL_ADDRESS pattern and a phone
 * number against a digit-count rule.
 */
package com.vallevo.panchakanya.utility;

import android.util.Patterns;

public class Validator {

    public static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * 7 to 15 digits, with an optional leading +.
     */
    public static boolean isContactNumberValid(String number) {
        return number.matches("\\+?[0-9]{7,15}");
    }
}
