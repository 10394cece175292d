/*
 * Holds a reply's result, resp and card_num values, read by their JSON names.
 */
package com.norvania.coolplay.ui.gift;

import com.norvania.library.json.annotation.JsonField;

public class GiftResponse {

	@JsonField(name = "result")
	public int result;

	@JsonField(name = "resp")
	public int resp;

	@JsonField(name = "card_num")
	public String cardNum;

}
