/*
 * Input bean with no base class that carries a token, an order sequence, a VIN and a shop number;
 * shopSeq defaults to 0 and the strings to null until they are set.
 */
package com.renrirex.isv.app.domain;

public class 	ConfirmReturnShopInput {
	    private String token;
	    private String orderSeq;
	    private String vin;
	    private int shopSeq;
		public String getToken() {
			return token;
		}
		public void setToken(String token) {
			this.token = token;
		}
		public String getOrderSeq() {
			return orderSeq;
		}
		public void setOrderSeq(String orderSeq) {
			this.orderSeq = orderSeq;
		}
		public String getVin() {
			return vin;
		}
		public void setVin(String vin) {
			this.vin = vin;
		}
		public int getShopSeq() {
			return shopSeq;
		}
		public void setShopSeq(int shopSeq) {
			this.shopSeq = shopSeq;
		}
	    
		
}
