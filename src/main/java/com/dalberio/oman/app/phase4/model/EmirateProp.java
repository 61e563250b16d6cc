/*
 * Empty class with no fields or methods; it holds no data.
 */
package com.dalberio.oman.app.phase4.model;

public class EmirateProp {

}
