/*
 * Client for a remote top-up API covering ping, number lookup, transaction lookup, top-up and
 * country list. Every call builds a request carrying the login, a fresh numeric key and a keyed
 * digest of login, token and key. It serializes the request to XML with the shared XStream, posts
 * it, renames the reply's "TransferTo" element to the expected response alias and deserializes it.
 * Login, token, currency and sender number are fixed per instance. XStream is configured once in a
 * static block with annotations and a type allowlist.
 */
package com.pelbenor.transferto.integration;

import com.pelbenor.client.transferto.model.Country;
import com.pelbenor.client.transferto.model.Currency;
import com.pelbenor.client.transferto.model.request.GenericTopupPaymentRequest;
import com.pelbenor.client.transferto.model.request.GetCountriesListRequest;
import com.pelbenor.client.transferto.model.request.MsisdnInfoRequest;
import com.pelbenor.client.transferto.model.request.SimulatedTopupRequest;
import com.pelbenor.client.transferto.model.request.TopupRequest;
import com.pelbenor.client.transferto.model.request.TransactionInfoRequest;
import com.pelbenor.client.transferto.model.request.TransferToPingRequest;
import com.pelbenor.client.transferto.model.response.GetCountriesListResponse;
import com.pelbenor.client.transferto.model.response.MsisdnInfoResponse;
import com.pelbenor.client.transferto.model.response.TopupExecutionResponse;
import com.pelbenor.client.transferto.model.response.TransactionInfoResponse;
import com.pelbenor.client.transferto.model.response.TransferToPingResponse;
import com.pelbenor.client.transferto.util.ApplicationUtils;
import com.pelbenor.client.transferto.util.TransferToApiClientUtil;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XmlFriendlyNameCoder;
import com.thoughtworks.xstream.io.xml.XppDriver;
import com.thoughtworks.xstream.mapper.MapperWrapper;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class TransferToIntegrator {

  /**
   * In the shown code the token only feeds the digest and is never set on a request itself.
   */
  private String login;
  private String token;
  private Currency currency;
  private String senderMsisdn;

  // Each request key is the time in ms times a factor from 1 to MAX_RANDOM_VALUE, so it is never zero.
  private final static int MAX_RANDOM_VALUE = 100;
  private static Random randomInteger = new Random();

  /**
   * Shared by all instances both for writing requests and for parsing replies.
   */
  private static XStream xstream;

  static {

    // Dollar signs in names become "ddd", and underscores are written as a single "_" rather than
    // doubled, so element names with underscores match field names directly.
    XmlFriendlyNameCoder nameCoder = new XmlFriendlyNameCoder("ddd", "_");
    xstream = new XStream(new XppDriver(nameCoder)) {

      @Override
      protected MapperWrapper wrapMapper(MapperWrapper next) {

        return new MapperWrapper(next) {

          @Override
          public boolean shouldSerializeMember(Class definedIn, String fieldName) {

            // unknown elements are skipped unless they resolve to a known class
            if (definedIn == Object.class) {
              try {
                return this.realClass(fieldName) != null;
              } catch (Exception e) {
                return false;
              }
            } else {
              return super.shouldSerializeMember(definedIn, fieldName);
            }
          }
        };
      }
    };
    // Annotations are registered up front because fromXML cannot discover an alias from an element
    // name alone.
    xstream.processAnnotations(SimulatedTopupRequest.class);
    xstream.processAnnotations(TopupRequest.class);
    xstream.processAnnotations(MsisdnInfoRequest.class);
    xstream.processAnnotations(TransferToPingRequest.class);
    xstream.processAnnotations(TransactionInfoRequest.class);
    xstream.processAnnotations(GetCountriesListRequest.class);

    xstream.processAnnotations(MsisdnInfoResponse.class);
    xstream.processAnnotations(TransactionInfoResponse.class);
    xstream.processAnnotations(TopupExecutionResponse.class);
    xstream.processAnnotations(TransferToPingResponse.class);
    xstream.processAnnotations(GetCountriesListResponse.class);

    // NONE clears all permissions first; only null, primitives, String, collections, maps and the
    // model package (subpackages included via **) may then be deserialized, and any other type in
    // a reply is rejected.
    xstream.addPermission(NoTypePermission.NONE);
    xstream.addPermission(NullPermission.NULL);
    xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
    xstream.allowTypes(new Class[] {String.class});
    xstream.allowTypeHierarchy(Collection.class);
    xstream.allowTypeHierarchy(Map.class);
    xstream.allowTypesByWildcard(new String[] {"com.pelbenor.client.transferto.model.**"});
  }

  public TransferToIntegrator(String login, String token, Currency currency, String senderMsisdn) {

    this.login = login;
    this.token = token;
    this.currency = currency;
    this.senderMsisdn = senderMsisdn;
  }

  public boolean sendPing() {

    TransferToPingRequest transferToPingRequest = new TransferToPingRequest();
    transferToPingRequest.setLogin(login);
    // The product of a long and at most 100 stays well within long range; for example, time 1000
    // ms with factor 7 gives key "7000".
    transferToPingRequest.setKey(
        "" + Calendar.getInstance().getTimeInMillis() * (randomInteger.nextInt(MAX_RANDOM_VALUE) + 1));
    // Must follow setKey because the digest reads the key just stored.
    transferToPingRequest.setMd5(ApplicationUtils.getKeyedDigest(login, token, transferToPingRequest.getKey()));

    String xml = TransferToApiClientUtil.sendPost(xstream.toXML(transferToPingRequest));
    // Renames every occurrence of "TransferTo" in the reply, not only the root, so that fromXML
    // picks the ping response class.
    xml = xml.replace("TransferTo", "TransferToPingResponse");
    TransferToPingResponse transferToPingResponse = (TransferToPingResponse) xstream.fromXML(xml);
    // Error code "0" is the only success; any other code returns false.
    if (transferToPingResponse.getErrorCode().contentEquals("0")) {
      return Boolean.TRUE;
    }
    return Boolean.FALSE;
  }

  public MsisdnInfoResponse getMsisdnInfo(String destinationMsisdn) {

    MsisdnInfoRequest msisdnInfoRequest = new MsisdnInfoRequest();
    msisdnInfoRequest.setLogin(login);
    msisdnInfoRequest.setKey(
        "" + Calendar.getInstance().getTimeInMillis() * (randomInteger.nextInt(MAX_RANDOM_VALUE) + 1));
    msisdnInfoRequest.setMd5(ApplicationUtils.getKeyedDigest(login, token, msisdnInfoRequest.getKey()));
    // "1" asks the reply to include delivered-amount info and the service fee.
    msisdnInfoRequest.setDeliveredAmountInfo("1");
    msisdnInfoRequest.setReturnServiceFee("1");
    msisdnInfoRequest.setDestinationMsisdn(destinationMsisdn);
    // Every lookup uses the currency chosen at construction.
    msisdnInfoRequest.setCurrency(currency.getValue());

    String xml = TransferToApiClientUtil.sendPost(xstream.toXML(msisdnInfoRequest));
    xml = xml.replace("TransferTo", "MsisdnInfoResponse");
    MsisdnInfoResponse msisdnInfoResponse = (MsisdnInfoResponse) xstream.fromXML(xml);
    return msisdnInfoResponse;
  }

  public TransactionInfoResponse getTransactionInfo(String transactionId) {

    TransactionInfoRequest transactionInfoRequest = new TransactionInfoRequest();
    transactionInfoRequest.setLogin(login);
    transactionInfoRequest.setKey(
        "" + Calendar.getInstance().getTimeInMillis() * (randomInteger.nextInt(MAX_RANDOM_VALUE) + 1));
    transactionInfoRequest.setMd5(ApplicationUtils.getKeyedDigest(login, token, transactionInfoRequest.getKey()));
    transactionInfoRequest.setTransactionId(transactionId);

    String xml = TransferToApiClientUtil.sendPost(xstream.toXML(transactionInfoRequest));
    xml = xml.replace("TransferTo", "TransactionInfoResponse");
    TransactionInfoResponse transactionInfoResponse = (TransactionInfoResponse) xstream.fromXML(xml);
    return transactionInfoResponse;
  }

  public TopupExecutionResponse executeTopUp(String destinationMsisdn, String product, String skuId,
      boolean simulated) {

    GenericTopupPaymentRequest genericRequest = null;
    // Both request classes share the GenericTopupPaymentRequest setters; only the concrete class
    // that gets serialized differs.
    if (simulated) {
      genericRequest = new SimulatedTopupRequest();
    } else {
      genericRequest = new TopupRequest();
    }
    genericRequest.setLogin(login);
    genericRequest.setKey(
        "" + Calendar.getInstance().getTimeInMillis() * (randomInteger.nextInt(MAX_RANDOM_VALUE) + 1));
    genericRequest.setMd5(ApplicationUtils.getKeyedDigest(login, token, genericRequest.getKey()));
    // The sender number comes from the constructor, while the destination varies per call.
    genericRequest.setMsisdn(senderMsisdn);
    genericRequest.setDestinationMsisdn(destinationMsisdn);
    genericRequest.setCurrency(currency.getValue());
    genericRequest.setProduct(product);
    genericRequest.setSkuid(skuId);
    genericRequest.setDeliveredAmountInfo("1");
    genericRequest.setReturnServiceFee("1");

    String xml = TransferToApiClientUtil.sendPost(xstream.toXML(genericRequest));
    xml = xml.replace("TransferTo", "TopupExecutionResponse");
    // Prints the renamed reply before it is parsed.
    System.out.println(xml);
    TopupExecutionResponse topupExecutionResponse = (TopupExecutionResponse) xstream.fromXML(xml);
    return topupExecutionResponse;
  }

  public List<Country> getCountriesList() {

    GetCountriesListRequest getCountriesListRequest = new GetCountriesListRequest();
    getCountriesListRequest.setLogin(login);
    getCountriesListRequest.setKey(
        "" + Calendar.getInstance().getTimeInMillis() * (randomInteger.nextInt(MAX_RANDOM_VALUE) + 1));
    getCountriesListRequest.setMd5(ApplicationUtils.getKeyedDigest(login, token, getCountriesListRequest.getKey()));

    String xml = TransferToApiClientUtil.sendPost(xstream.toXML(getCountriesListRequest));
    xml = xml.replace("TransferTo", "GetCountriesListResponse");
    GetCountriesListResponse getCountriesListResponse = (GetCountriesListResponse) xstream.fromXML(xml);
    // A non-zero error code returns null rather than an empty list, so callers must check for
    // null.
    if (getCountriesListResponse.getErrorCode().contentEquals("0")) {
      return ApplicationUtils.extractCountryListFromResponse(getCountriesListResponse);
    }
    return null;
  }

}
