// Stand-in for ColdFusion's CFX API (cfx.jar): only what this project calls.
package com.allaire.cfx;

import java.util.LinkedHashMap;
import java.util.Map;

public class DebugResponse implements Response
{
	private Map<String, String> variables = new LinkedHashMap<String, String>();

	public void setVariable(String name, String value)
	{
		variables.put(name, value);
	}

	public void printResults()
	{
		for( Map.Entry<String, String> variable : variables.entrySet() ){
			System.out.println(variable.getKey()+" = "+variable.getValue());
		}
	}
}
