// Stand-in for ColdFusion's CFX API (cfx.jar): only what this project calls.
package com.allaire.cfx;

public interface CustomTag
{
	public void processRequest(Request request, Response response) throws Exception;
}
