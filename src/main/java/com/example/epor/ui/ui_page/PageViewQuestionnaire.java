/*
 * Displays one questionnaire of the owner's shop and then fills in the stored answers. onCreate
 * takes the questionnaire ID from the start bundle, looks the questionnaire up on the shop, and
 * builds one view per question in viewInit before requesting answers. The
 * OwnerGetQuestionnaireAnswer action returns JSON whose "Answer" array is matched to the question
 * views by position in __refreshAnswer.
 */
package com.example.epor.ui.ui_page;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.epor.R;
import com.example.epor.base.bs_all.Code;
import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.task.tk_motion.OwnerGetQuestionnaireAnswer;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.task.tk_role.Question;
import com.example.epor.task.tk_role.Questionnaire;
import com.example.epor.ui.ui_element.OpQuestionUI;
import com.example.epor.ui.ui_element.SmQuestionUI3;
import com.example.epor.ui.ui_element.SoQuestionUI3;

import org.json.JSONArray;

public class PageViewQuestionnaire extends BaseActivity {

    Questionnaire questionnaire;

    LinearLayout ls_questions;

    String questionnaireID;

    View bt_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_view_questionnaire);
        Code.UI.SetStatusBarMode(this,true);

        // Defaults to null if the key is missing. The same ID is used for the local lookup and for
        // the answer request.
        questionnaireID = Code.UI.GetStartBundle(this).getString("QuestionnaireID",null);

        //初始化问卷信息
        questionnaire = Owner.Er().GetShop().GetQuestionnaire(questionnaireID);

        viewInit();

        OwnerGetQuestionnaireAnswer action = new OwnerGetQuestionnaireAnswer(Owner.Er().GetShop(),questionnaireID,this);

        // Answers are applied only when the action reports 1. On any other result the questions
        // stay shown without answers.
        Owner.Er().Do(action,(JsonCB) (r,msg)->{
            if(r == 1){
                JSONArray answer = GongJu.JsonGetArray(msg,"Answer");
                __refreshAnswer(answer);
            }
        });

    }

    private void viewInit(){

        bt_back = findViewById(R.id.bt_back_1);
        ls_questions = findViewById(R.id.ls_questions);

        bt_back.setOnClickListener(v -> finish());

        int size = questionnaire.QuestionSize();

        for(int i = 0; i < size; i++){
            Question question = questionnaire.GetQuestion(i);
            int type = question.GetType();

            // Type 1 builds a SoQuestionUI3, type 2 a SmQuestionUI3, and type 3 an OpQuestionUI. A
            // question of any other type adds no view.
            if(type == 1){
                __addSoQuestion(question);
            }
            else if(type == 2){
                __addSmQuestion(question);
            }
            else if(type == 3){
                __addOpenQuestion(question);
            }

        }


    }

    private void __addSoQuestion(Question question){

        SoQuestionUI3 view = new SoQuestionUI3(this);
        view.From(question);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        ls_questions.addView(view,params);

    }

    private void __addSmQuestion(Question question){

        SmQuestionUI3 view = new SmQuestionUI3(this);
        view.From(question);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        ls_questions.addView(view,params);

    }

    private void __addOpenQuestion(Question question){

        OpQuestionUI view = new OpQuestionUI(this);
        view.From(question);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        ls_questions.addView(view,params);

    }

    /**
     * Child i is paired with answer entry i, and the loop stops at whichever list is shorter. For
     * example, 5 question views and 3 answer entries update only the first 3 views.
     */
    private void __refreshAnswer(JSONArray answer){

        int childAno = ls_questions.getChildCount();
        int answerAno = answer.length();

        if(childAno > answerAno){
            childAno = answerAno;
        }

        for(int i = 0; i < childAno; i++){

            View view = ls_questions.getChildAt(i);
            JSONArray answerI = GongJu.JsonGetArray(answer,i);
            // An entry that GongJu.JsonGetArray returns as null is skipped, leaving that view
            // unchanged.
            if(answerI == null){
                continue;
            }

            // Only SoQuestionUI3 and SmQuestionUI3 views take an answer; OpQuestionUI views stay
            // as built.
            if(view instanceof SoQuestionUI3){
                ((SoQuestionUI3) view).SetAnswer(answerI);
            }
            else if(view instanceof SmQuestionUI3){
                ((SmQuestionUI3) view).SetAnswer(answerI);
            }

        }

    }

}
