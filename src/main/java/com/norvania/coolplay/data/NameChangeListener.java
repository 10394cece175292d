package com.norvania.coolplay.data;

public interface NameChangeListener {

    public void onNameChanged(int itemId, String name);

}
