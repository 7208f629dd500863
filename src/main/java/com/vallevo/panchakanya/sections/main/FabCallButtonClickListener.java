package com.vallevo.panchakanya.sections.main;

/**
 * Implemented by a section fragment that acts on the main screen's call button.
 */
public interface FabCallButtonClickListener {
    void fabButtonClicked();
}
