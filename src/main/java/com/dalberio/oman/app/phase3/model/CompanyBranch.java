/*
 * Empty class with no fields or methods, so its instances hold nothing.
 */
package com.dalberio.oman.app.phase3.model;

public class CompanyBranch {

}
