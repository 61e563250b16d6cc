/*
 * Declares no methods, so implementing it adds no obligations.
 */
package com.velrador.bean;

public interface CampaignDetail {

}
