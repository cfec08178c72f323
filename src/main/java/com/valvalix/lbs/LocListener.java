/*
 * Turns each result handed to this listener into a newline-separated text summary whose extra
 * lines depend on the result's u value. The int callback accepts any code and does nothing with
 * it.
 */
package com.valvalix.lbs;

import com.tencent.tencentmap.lbssdk.TencentMapLBSApiListener;
import com.tencent.tencentmap.lbssdk.TencentMapLBSApiPOI;
import com.tencent.tencentmap.lbssdk.TencentMapLBSApiResult;

import java.util.Date;

public class LocListener extends TencentMapLBSApiListener  {  
    protected LocListener()
    {
        super(0, 0, 0);
    }

    @Override  
    public void a(TencentMapLBSApiResult locResult) {  
    	buildInfo(locResult);

        Date date = new Date();
        date.toLocaleString();
    } 
    public String buildInfo(TencentMapLBSApiResult lr)
    {
        StringBuilder sb = new StringBuilder();
        // The first line holds u and t, then "Mars" when s is true or "WGS84" when it is false,
        // then "GPS" when a is 0 or "Network" for any other value.
        sb.append(lr.u).append(" ").append(lr.t).append(" ").append(lr.s?"Mars":"WGS84").append(" ").append(lr.a==0?"GPS":"Network").append("\n");
        sb.append(lr.b).append(" ").append(lr.c).append("\n");
        sb.append(lr.d).append(" ").append(lr.e).append("\n");
        sb.append(lr.f).append(" ").append(lr.g).append("\n");
        // Extra lines depend on u: 1 adds h and i, 3 or 4 add j through q on one line, and 4 also
        // adds r. For example, u = 4 with two entries in r gives 4 + 1 + 1 + 2 = 8 lines.
        if(lr.u ==1)
        {
            sb.append(lr.h).append(" ").append(lr.i).append("\n");
        }
        if(lr.u==3||lr.u==4)
        {
            sb.append(lr.j).append(" ");
            sb.append(lr.k).append(" ");
            sb.append(lr.l).append(" ");
            sb.append(lr.m).append(" ");
            sb.append(lr.n).append(" ");
            sb.append(lr.o).append(" ");
            sb.append(lr.p).append(" ");
            sb.append(lr.q).append("\n");
        }
        if(lr.u==4)
        {
        	// A null r adds neither the count line nor any entry lines.
        	if(lr.r!=null)
        	{
        		sb.append(lr.r.size()).append("\n");
        		for (TencentMapLBSApiPOI apiPOI : lr.r) {
                    sb.append(apiPOI.a).append(",").append(apiPOI.b).append(",").append(apiPOI.c).append(",").append(apiPOI.d).append(",").append(apiPOI.e).append(",").append(apiPOI.f).append("\n");
                }
        	}
        }

        return sb.toString();

    }

	@Override
	public void a(int code) {
		// Every code reaches the default branch, so this callback has no effect.
		switch(code){
		default:
			break;
		}	
	}
}
