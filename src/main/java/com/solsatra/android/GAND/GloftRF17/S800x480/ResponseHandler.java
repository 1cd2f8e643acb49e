/*
 * Reports the outcome of one request to its CrmPopupManager. A status code of 200 counts as
 * success and any other code as failure. Both paths send two actions through sendCrmAction: first
 * action 0xD with a wrapper that holds the payload under the data key, then action 0xA with the
 * payload itself.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import org.json.JSONObject;

final class ResponseHandler implements RequestListener {
    private CrmPopupManager owner;
    private JSONObject payload;

    ResponseHandler(CrmPopupManager manager, JSONObject data) {
        this.owner = manager;
        this.payload = data;
    }

    @Override
    public final void onResponse(RequestResult result) {
        // HTTP 200 means the request succeeded
        if (result.response.statusCode == 200) {
            // Any exception skips the sends that remain, so the owner may receive only the first
            // action or none at all.
            try {
                JSONObject message = new JSONObject();
                message.put(Keys.typeKey, 0x362D4);
                this.payload.put(Keys.mercuryActionKey, 0x362D6);
                this.payload.put(Keys.mercuryErrorKey, 0);
                message.put(Keys.dataKey, this.payload);
                this.owner.sendCrmAction(0xD, true, message);
                // This key is added to the same payload object that the wrapper already holds as
                // its data.
                this.payload.put("error_code", 0);
                this.owner.sendCrmAction(0xA, true, this.payload);
            } catch (Exception ignored) {
            }
        } else {
            try {
                this.payload.put("error_code", result.response.statusCode);
                String message = result.response.errorMessage;
                this.payload.put("error_message", message);
                JSONObject crm = new JSONObject();
                crm.put(Keys.typeKey, 0x362D4);
                this.payload.put(Keys.mercuryActionKey, 0x362D7);
                this.payload.put(Keys.mercuryErrorKey, message);
                crm.put(Keys.dataKey, this.payload);
                this.owner.sendCrmAction(0xD, true, crm);
                // Failure passes false where success passes true, and the payload's error_code
                // carries the HTTP status.
                this.owner.sendCrmAction(0xA, false, this.payload);
            } catch (Exception ignored) {
            }
        }
    }
}
