// Stand-in for ColdFusion's CFX API (cfx.jar): only what this project calls.
package com.allaire.cfx;

public interface Request
{
	public String getAttribute(String name);
}
