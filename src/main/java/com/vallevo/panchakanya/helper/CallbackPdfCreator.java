/*
 * Callback told whether PDF creation ended in success or error.
 */
package com.vallevo.panchakanya.helper;

import com.vallevo.panchakanya.data.network.Status;

public interface CallbackPdfCreator {
    void pdfCreationComplete(Status status);
}
