/*
 * A circle's id and name, read with optString, so missing keys read as empty strings and never as
 * null.
 */
package app.model;

import org.json.JSONObject;

public class Circle {

    public String circleId;
    public String circleName;

    public void fromJson(JSONObject obj) {
        circleId = obj.optString("circleId");
        circleName = obj.optString("circleName");
    }
}
