package com.pridadex.bean;

import java.util.List;

/**
 * Shop category. A top-level category (industry) holds its kinds in shopCats.
 */
public class ShopCat extends BaseBean {
	private String name;
	private List<ShopCat> shopCats;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<ShopCat> getShopCats() {
		return shopCats;
	}

	public void setShopCats(List<ShopCat> shopCats) {
		this.shopCats = shopCats;
	}
}
