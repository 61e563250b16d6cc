/*
 * Declares a single callback, changeVehicle, that receives an untyped Object.
 */
package com.dalberio.oman.app.phase4;

public interface ChangeVehicle {
	
	public void changeVehicle(Object obj);

}
