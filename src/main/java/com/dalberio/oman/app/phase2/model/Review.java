/*
 * Empty class with no fields or methods; instances carry no data.
 */
package com.dalberio.oman.app.phase2.model;

public class Review {

}
