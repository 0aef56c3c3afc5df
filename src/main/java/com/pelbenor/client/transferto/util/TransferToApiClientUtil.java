package com.pelbenor.client.transferto.util;

import com.pelbenor.presence.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class TransferToApiClientUtil {

  private static final String API_URL_PROPERTY = "transferto.api.url";

  public static String sendPost(String xml) {

    try {
      HttpURLConnection connection = (HttpURLConnection) new URL(Util.getProperty(API_URL_PROPERTY)).openConnection();
      connection.setRequestMethod("POST");
      connection.setDoOutput(true);
      connection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
      OutputStream out = connection.getOutputStream();
      out.write(xml.getBytes("UTF-8"));
      out.close();
      InputStream in = connection.getInputStream();
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      int read;
      while ((read = in.read(buffer)) != -1) {
        body.write(buffer, 0, read);
      }
      in.close();
      return body.toString("UTF-8");
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }
}
