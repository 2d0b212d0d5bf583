/*
 * An empty entry point that only inherits the counting and charting methods.
 */
package net.brameTro;

public class BatDetector extends BatDetectorSearch {

	public static void main(String[] args) {
		
	}
	
}
