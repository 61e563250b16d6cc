// Stand-in for Google Play services' Plus Person.
package com.google.android.gms.plus.model.people;

public interface Person {
    String getId();

    String getDisplayName();

    Image getImage();

    interface Image {
        String getUrl();
    }
}
