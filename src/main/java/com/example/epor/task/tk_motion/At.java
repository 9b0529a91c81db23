/*
 * Abstract base for server actions. Each subclass overrides the Doing overload that matches its
 * callback type; calling the overload it does not override logs a message and exits the process
 * with status -1.
 */
package com.example.epor.task.tk_motion;

import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.task.tk_role.Owner;

public abstract class At {

    String _errMsg = null;

    public void Doing(Owner owner, IntStrCB compCB){
        GongJu.Log("Av Wrong Doing Function!");
        System.exit(-1);
    }

    public void Doing(Owner owner, JsonCB compCB){
        GongJu.Log("Av Wrong Doing Function!");
        System.exit(-1);
    }

}
