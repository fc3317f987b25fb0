// Stand-in for ColdFusion's CFX API (cfx.jar): only what this project calls.
package com.allaire.cfx;

import java.util.Hashtable;

public class DebugRequest implements Request
{
	private Hashtable attributes;

	public DebugRequest(Hashtable attributes)
	{
		this.attributes = attributes;
	}

	public String getAttribute(String name)
	{
		return (String)attributes.get(name);
	}
}
