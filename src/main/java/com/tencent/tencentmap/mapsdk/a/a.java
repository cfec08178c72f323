/*
 * Converts between degrees and spherical Mercator metres, using 111319.49 metres per degree and
 * π/180 factors, parses point strings into GeoPoints in microdegrees, and inflates zlib-compressed
 * byte arrays.
 */
package com.tencent.tencentmap.mapsdk.a;

import android.graphics.Point;

import com.tencent.tencentmap.mapsdk.map.GeoPoint;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.InflaterInputStream;

public class a {
    /**
     * Inverse Mercator for latitude, from y metres to degrees; for example 0 gives atan(e^0) =
     * π/4, which divided by π/360 is 90, minus 90 is 0.
     */
    static double b(double meters)
    {
      return Math.atan(Math.exp(meters / 111319.49077777778D * 0.017453292519943295D)) / 0.008726646259971648D - 90.0D;
    }

    static double a(double meters)
    {
      return meters / 111319.49077777778D;
    }

    // 经纬度转换为墨卡托坐标（米）
    public static Point a(double X, double Y)
    {
      // The int casts truncate toward zero; latitude 0 gives log(tan(π/4)) = 0, and latitudes near
      // ±90 grow without bound.
      int pX = (int)(X * 111319.49077777778D);
      int pY = (int)(Math.log(Math.tan(0.008726646259971648D * (90.0D + Y))) / 0.017453292519943295D * 111319.49077777778D);
      return new Point(pX, pY);
    }

    public static GeoPoint b(double x, double y)
    {
      // GeoPoint takes latitude first, in microdegrees, so x = 111319.49 metres becomes a
      // longitude of 1000000.
      int i = (int)(b(y) * 1000000.0D);
      int j = (int)(a(x) * 1000000.0D);
      return new GeoPoint(i, j);
    }

    // 解析以";"分隔、每点以","分隔坐标的点串
    public static void a(String points, ArrayList<GeoPoint> result)
    {
      // Each entry must be x,y in metres; an empty string or an entry without a comma throws.
      String[] strs1 = points.split(";");
      for (String str : strs1)
      {
        String[] coords = str.split(",");
        result.add(b(Double.parseDouble(coords[0]), Double.parseDouble(coords[1])));
      }
    }
    
    
    public static GeoPoint a(String x, String y)
    {
      return b(Double.parseDouble(x), Double.parseDouble(y));
    }

    // 解压数据，读取出错时返回原数据
    public static byte[] a(byte[] data)
    {
      InflaterInputStream stream = new InflaterInputStream(new ByteArrayInputStream(data));
      byte[] result = new byte[0];
      byte[] buffer = new byte[1024];
      int total = 0;
      while (true)
      {
        int read;
        try
        {
          read = stream.read(buffer);
        }
        catch (IOException e)
        {
          try
          {
            stream.close();
            return data;
          }
          catch (IOException e1)
          {
            return data;
          }
        }
        if (read <= 0)
          break;
        total += read;
        // The output is regrown and copied on every chunk, so it always holds exactly total bytes.
        byte[] grown = new byte[total];
        System.arraycopy(result, 0, grown, 0, result.length);
        System.arraycopy(buffer, 0, grown, result.length, read);
        result = grown;
      }
      try
      {
        stream.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
      return result;
    }
}
