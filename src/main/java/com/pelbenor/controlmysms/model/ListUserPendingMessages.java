/*
 * Wraps a list of UserPendingMessage and compares two such lists by their message ids, turned into
 * decimal strings.
 */
package com.pelbenor.controlmysms.model;

import java.util.ArrayList;
import java.util.List;

public class ListUserPendingMessages{

	private List<UserPendingMessage> listPendingMessages;

	public List<UserPendingMessage> getListPendingMessages() {
		return listPendingMessages;
	}

	public void setListPendingMessages(List<UserPendingMessage> listPendingMessages) {
		this.listPendingMessages = listPendingMessages;
	}
	
	/**
	 * A null inner list gives an empty result instead of an exception.
	 */
	public ArrayList<String> getIdUsersMessages(){
		
		ArrayList<String> idUserMessages = new ArrayList<String>();
		
		if(listPendingMessages != null){
			for (int i = 0; i < listPendingMessages.size(); i++) {
				idUserMessages.add(Long.toString(listPendingMessages.get(i).getIdUserPendingMessage()));
			}
		}
		
		return idUserMessages;
	}
	
	public int size(){
		return listPendingMessages.size();
	}
		
	/**
	 * Counts the ids in the argument that this list lacks. For example, if this list is {1,2,3}
	 * and the argument is {2,3,4,5}, the result is 2. If no id is new but the argument has dropped
	 * one of this list's ids, the result is -1: {1,2} against {2} gives -1. Equal sets give 0.
	 */
	public int compareToGetNewItemsFromList(ListUserPendingMessages currentMessagesList){
		
		List<String> incomingIdUserMessages = currentMessagesList.getIdUsersMessages();
		List<String> currentIdUserMessages = getIdUsersMessages();
		
		int differentElements = 0;
		for (int i = 0; i < incomingIdUserMessages.size(); i++) {
			if(!currentIdUserMessages.contains(incomingIdUserMessages.get(i))){
				differentElements++;
			}
		}
		
		if(differentElements == 0 && !incomingIdUserMessages.containsAll(currentIdUserMessages)){
			differentElements = -1;
		}
		
		return differentElements;
		
	}

}
