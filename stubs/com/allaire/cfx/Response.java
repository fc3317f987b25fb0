// Stand-in for ColdFusion's CFX API (cfx.jar): only what this project calls.
package com.allaire.cfx;

public interface Response
{
	public void setVariable(String name, String value);
}
