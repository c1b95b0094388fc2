// Stand-in for the ad service: where a page puts its banner. The pages ask for none.
package com.ralverex.recetasdecocina;

public enum AdPlacement
{
	NONE
}
