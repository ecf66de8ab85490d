/*
 * An immutable snapshot of one question on a visit to-do line. It holds the IDs that link the
 * visit line, visit to-do line, question and to-do list line, the question text and name, answer
 * type, choices and current answer, expected and actual quantity, sale and price figures, and
 * required and selected markers. Everything is fixed in the constructor and read through getters.
 */
package ws.mirirex.tigerearth.bams.sqlite.structure;

public class QuestionRequired {
    private final String visitLineID;
    private final String visitLineTodoID;
    private final String questionID;
    private final String todoListLineID;
    /**
     * Stored as a String, not as an ActivityObject instance, so nothing here links it to that
     * class.
     */
    private final String activityObject;
    private final String name;
    private final String question;
    private final String answerType;
    private final String answerChoice;
    private final String answer;
    /**
     * quantityExpected, saleExpected, price and quantity are Strings, so callers must parse them
     * and handle empty or non-numeric text themselves.
     */
    private final String quantityExpected;
    private final String saleExpected;
    private final String price;
    private final String quantity;
    /**
     * required is the String passed in, while isQuestionRequired is a separate boolean. The class
     * does not derive one from the other, so the two can disagree if a caller passes values that
     * do not match.
     */
    private final String required;
    private final String selected;
    private final boolean isQuestionRequired;

    /**
     * Takes sixteen Strings and then one boolean, all in field order. Swapping two adjacent String
     * arguments still compiles, so callers must match positions exactly.
     */
    public QuestionRequired(String visitLineID, String visitLineTodoID, String questionID, String todoListLineID, String activityObject, String name, String question, String answerType, String answerChoice, String answer, String quantityExpected, String saleExpected, String price, String quantity, String required, String selected, boolean isQuestionRequired) {
        this.visitLineID = visitLineID;
        this.visitLineTodoID = visitLineTodoID;
        this.questionID = questionID;
        this.todoListLineID = todoListLineID;
        this.activityObject = activityObject;
        this.name = name;
        this.question = question;
        this.answerType = answerType;
        this.answerChoice = answerChoice;
        this.answer = answer;
        this.quantityExpected = quantityExpected;
        this.saleExpected = saleExpected;
        this.price = price;
        this.quantity = quantity;
        this.required = required;
        this.selected = selected;
        this.isQuestionRequired = isQuestionRequired;
    }

    public String getVisitLineID() {
        return visitLineID;
    }

    public String getVisitLineTodoID() {
        return visitLineTodoID;
    }

    public String getQuestionID() {
        return questionID;
    }

    public String getTodoListLineID() {
        return todoListLineID;
    }

    public String getActivityObject() {
        return activityObject;
    }

    public String getName() {
        return name;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswerType() {
        return answerType;
    }

    public String getAnswerChoice() {
        return answerChoice;
    }

    public String getAnswer() {
        return answer;
    }

    public String getQuantityExpected() {
        return quantityExpected;
    }

    public String getSaleExpected() {
        return saleExpected;
    }

    public String getPrice() {
        return price;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getRequired() {
        return required;
    }

    public String getSelected() {
        return selected;
    }

    /**
     * Returns the boolean flag as stored; it does not look at the required String.
     */
    public boolean isQuestionRequired() {
        return isQuestionRequired;
    }
}
