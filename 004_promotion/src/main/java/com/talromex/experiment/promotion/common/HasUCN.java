package com.talromex.experiment.promotion.common;

/**
 * It's an entity which has a code/name/uuid
 *
 */
public interface HasUCN {

	/**
	 * @return the uuid
	 */
	public String getUuid();

	/**
	 * @param uuid the uuid to set
	 */
	public void setUuid(String uuid);

	/**
	 * @return the code
	 */
	public String getCode();

	/**
	 * @param code the code to set
	 */
	public void setCode(String code);

	/**
	 * @return the name
	 */
	public String getName();

	/**
	 * @param name the name to set
	 */
	public void setName(String name);

}
