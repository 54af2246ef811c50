package com.pridadex.bean;

/**
 * Result of the card BIN lookup. Its content is passed on as text, so no field is read here.
 */
public class CardBin extends BaseBean {

}
