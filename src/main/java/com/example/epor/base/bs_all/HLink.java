/*
 * Class with no members, used only as the type of Hook's inLink field.
 */
package com.example.epor.base.bs_all;

public class HLink
{
}
