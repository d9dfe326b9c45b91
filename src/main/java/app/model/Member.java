/*
 * One circle member; MemberAdapter uses name as the row text.
 */
package app.model;

public class Member {

    public String name;
}
