/*
 * Parses a reply body as UTF-8 JSON and keeps the integer code, its matching ResultCode and the
 * data member for the handlers.
 */
package com.norvania.coolplay.net;

import org.json.JSONObject;

import com.norvania.base.http.ResponseEntity;
import com.norvania.base.http.error.ResponseParseException;

public class ApiResponse extends ResponseEntity {

    public String data;
    public int code;
    public ResultCode resultCode;

    @Override
    public void parse() throws ResponseParseException {
        try {
            JSONObject json = new JSONObject(new String(body, "utf-8"));

            code = json.getInt("code");
            resultCode = ResultCode.fromCode(code);

            // data is kept as JSON text for the handlers to decode later; a missing code or data
            // key throws and turns into a ResponseParseException.
            data = json.get("data").toString();

        } catch (Exception e) {
            e.printStackTrace();
            throw new ResponseParseException(e.getMessage());
        }
    }

    @Override
    public String getResult() {
        return data;
    }
}
