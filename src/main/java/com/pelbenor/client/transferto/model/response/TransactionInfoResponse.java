package com.pelbenor.client.transferto.model.response;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("TransactionInfoResponse")
public class TransactionInfoResponse extends TopupExecutionResponse {
}
